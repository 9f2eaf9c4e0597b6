CREATE TABLE IF NOT EXISTS blade_visual_category (
  ID varchar(50) PRIMARY KEY,
  CATEGORY_KEY varchar(255),
  CATEGORY_VALUE varchar(255),
  IS_DELETED varchar(255)
);
CREATE TABLE IF NOT EXISTS blade_visual (
  ID varchar(50) PRIMARY KEY,
  TITLE varchar(255)
);
CREATE TABLE IF NOT EXISTS blade_visual_config (
  ID varchar(50) PRIMARY KEY,
  VISUAL_ID varchar(50),
  DETAIL text
);
CREATE TABLE IF NOT EXISTS blade_visual_db (
  ID varchar(50) PRIMARY KEY,
  NAME varchar(255)
);
CREATE TABLE IF NOT EXISTS blade_visual_map (
  ID varchar(50) PRIMARY KEY,
  NAME varchar(255)
);
CREATE TABLE IF NOT EXISTS biz_basic_file_type (
  F_ID varchar(50) PRIMARY KEY,
  F_CREATORTIME datetime DEFAULT CURRENT_TIMESTAMP,
  F_BIZ_TYPE varchar(255),
  F_BIZ_SECOND_FULL_TYPE varchar(255),
  F_CERTIFICATE_TYPE varchar(255),
  F_CERTIFICATE_GRADE varchar(255),
  F_CERTIFICATE_BUSINESS_TYPE varchar(255),
  F_FILE_CODE varchar(255),
  F_FILE_TYPE varchar(255),
  F_MUST_REQUEST int,
  F_SEQUENCE int,
  F_ML_CODE varchar(255)
);
CREATE TABLE IF NOT EXISTS biz_certificate_manage_attachment (
  F_ID varchar(50) PRIMARY KEY,
  F_CREATORTIME datetime DEFAULT CURRENT_TIMESTAMP,
  F_BIZ_ID varchar(50),
  F_BIZ_TYPE varchar(255),
  F_FILE_TYPE varchar(255),
  F_FILE_NAME varchar(255),
  F_FILE_URL varchar(255),
  F_FILE_EXTENSION varchar(255)
);
CREATE TABLE IF NOT EXISTS biz_company (
  F_ID varchar(50) PRIMARY KEY,
  F_CREATORTIME datetime DEFAULT CURRENT_TIMESTAMP,
  F_NAME varchar(255),
  F_COMPANY_CREATED_DATE datetime
);
CREATE TABLE IF NOT EXISTS biz_company_address (
  F_ID varchar(50) PRIMARY KEY,
  F_CREATORTIME datetime DEFAULT CURRENT_TIMESTAMP,
  F_ADDRESS_PROVINCE varchar(255),
  F_ADDRESS_CITY varchar(255),
  F_ADDRESS_AREA varchar(255),
  F_ADDRESS_TYPE varchar(255),
  F_ADDRESS varchar(255),
  F_BUILT_AREA varchar(255),
  F_OWNER_SHIP varchar(255)
);
CREATE TABLE IF NOT EXISTS biz_certificate_application (
  F_ID varchar(50) PRIMARY KEY,
  F_CREATORTIME datetime DEFAULT CURRENT_TIMESTAMP,
  F_APPLICATION_DATE datetime,
  F_APPLICATION_TYPE varchar(255),
  F_APPLICATION_PERSON varchar(255),
  F_APPLICATION_PERSON_TEL varchar(255),
  F_CERTIFICATE_TYPE varchar(255),
  F_CERTIFICATE_GRADE varchar(255),
  F_CERTIFICATE_BUSINESS_TYPE varchar(255),
  F_STATUS int,
  F_BM_PERSON_MEMO text,
  F_BM_ZJ_NAME varchar(255),
  F_BM_ZR_NAME varchar(255),
  F_EQUITY_INFO text,
  F_APPLICATION_REASON text
);
CREATE TABLE IF NOT EXISTS biz_certificate_application_attachment (
  F_ID varchar(50) PRIMARY KEY,
  F_CREATORTIME datetime DEFAULT CURRENT_TIMESTAMP,
  F_BIZ_ID varchar(50),
  F_FILE_TYPE varchar(255),
  F_FILE_URL varchar(255),
  F_FILE_EXTENSION varchar(255),
  F_FILE_NAME varchar(255),
  F_FILE_SEQUENCE int,
  F_BIZ_SECOND_FULL_TYPE varchar(255)
);
CREATE TABLE IF NOT EXISTS biz_certificate_application_address_relation (
  F_ID varchar(50) PRIMARY KEY,
  F_CREATORTIME datetime DEFAULT CURRENT_TIMESTAMP,
  F_APPLICATION_ID varchar(50),
  F_ADDRESS_PROVINCE varchar(255),
  F_ADDRESS_CITY varchar(255),
  F_ADDRESS_AREA varchar(255),
  F_ADDRESS_TYPE varchar(255),
  F_ADDRESS varchar(255),
  F_BUILT_AREA varchar(255),
  F_OWNER_SHIP varchar(255)
);
CREATE TABLE IF NOT EXISTS biz_certificate_application_cultivate (
  F_ID varchar(50) PRIMARY KEY,
  F_CREATORTIME datetime DEFAULT CURRENT_TIMESTAMP,
  F_APPLICATION_ID varchar(50),
  F_CULTIVATE_DATE datetime,
  F_CULTIVATE_CONTENT text,
  F_CULTIVATE_OBJECT varchar(255),
  F_PERSON_COUNT int
);
CREATE TABLE IF NOT EXISTS biz_certificate_application_project (
  F_ID varchar(50) PRIMARY KEY,
  F_CREATORTIME datetime DEFAULT CURRENT_TIMESTAMP,
  F_APPLICATION_ID varchar(50),
  F_PROJECT_NAME varchar(255),
  F_PROJECT_CLIENT varchar(255),
  F_SECRET_LEVEL varchar(255),
  F_CONTRACT_AMOUNT decimal(18,4),
  F_SIGN_DATE datetime
);
CREATE TABLE IF NOT EXISTS biz_certificate_of_application (
  F_ID varchar(50) PRIMARY KEY,
  F_CREATORTIME datetime DEFAULT CURRENT_TIMESTAMP,
  F_APPLICATION_ID varchar(50),
  F_CERTIFICATE_NAME varchar(255),
  F_CERTIFICATE_CODE varchar(255),
  F_ISSUED_BY varchar(255),
  F_ISSUE_DATE datetime,
  F_CERTIFICATE_VALIDITY datetime
);
CREATE TABLE IF NOT EXISTS biz_certificate_application_manage_person (
  F_ID varchar(50) PRIMARY KEY,
  F_CREATORTIME datetime DEFAULT CURRENT_TIMESTAMP,
  F_APPLICATION_ID varchar(50),
  F_SEQUENCE int,
  F_NAME varchar(255),
  F_SEX varchar(255),
  F_EDUCATION varchar(255),
  F_POST varchar(255),
  F_TITLE varchar(255)
);
CREATE TABLE IF NOT EXISTS biz_certificate_application_organizational (
  F_ID varchar(50) PRIMARY KEY,
  F_CREATORTIME datetime DEFAULT CURRENT_TIMESTAMP,
  F_APPLICATION_ID varchar(50),
  F_COMMITTEE_LEADER varchar(255),
  F_OFFICE_NAME varchar(255),
  F_FULL_TIME_COUNT int,
  F_PART_TIME_COUNT int,
  F_ORG_MEMO text
);
CREATE TABLE IF NOT EXISTS biz_basic_file_ml (
  F_ID varchar(50) PRIMARY KEY,
  F_CERTIFICATE_TYPE varchar(255),
  F_SEQUENCE int,
  F_GARDE int,
  F_CODE varchar(255),
  F_PARENT_CODE varchar(255),
  F_NAME varchar(255)
);
CREATE TABLE IF NOT EXISTS biz_annual_report (
  F_ID varchar(50) PRIMARY KEY,
  F_CREATORTIME datetime DEFAULT CURRENT_TIMESTAMP,
  F_YEAR int,
  F_CERTIFICATE_GRADE varchar(255),
  F_CERTIFICATE_TYPE varchar(255),
  F_CERTIFICATE_BUSINESS_TYPE varchar(255),
  F_PERSON varchar(255),
  F_PERSON_TEL varchar(255),
  F_MAIN_MANAGER varchar(255),
  F_SUBMIT_DATE datetime
);
CREATE TABLE IF NOT EXISTS biz_annual_report_certificate_relation (
  F_ID varchar(50) PRIMARY KEY,
  F_REPORT_ID varchar(50),
  F_CERTIFICATE_ID varchar(50)
);
CREATE TABLE IF NOT EXISTS biz_certificate (
  F_ID varchar(50) PRIMARY KEY,
  F_CREATORTIME datetime DEFAULT CURRENT_TIMESTAMP,
  F_CERTIFICATE_TYPE varchar(255),
  F_CERTIFICATE_GRADE varchar(255),
  F_CERTIFICATE_BUSINESS_TYPE varchar(255),
  F_CERTIFICATE_CODE varchar(255),
  F_ISSUE_DATE datetime,
  F_CERTIFICATE_VALIDITY datetime,
  F_ISSUED_BY varchar(255),
  F_STATUS varchar(255),
  F_FAILURE_REASON varchar(255),
  F_CANCELLATION_DATE datetime,
  F_DELETE_FLAG int
);

CREATE TABLE IF NOT EXISTS biz_other_event (
    F_ID varchar(50) NOT NULL PRIMARY KEY,
    F_APPLICATION_PERSON varchar(255),
    F_APPLICATION_PERSON_TEL varchar(255),
    F_APPLICATION_DATE datetime,
    F_EVENT_MEMO text,
    F_CREATORTIME datetime DEFAULT CURRENT_TIMESTAMP
);
